// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces), which no registry
// serves: an item that gives the picker the text to show for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
