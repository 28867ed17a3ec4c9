/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.chinaums.xgdswipe.showcard;

class EmptyPlaceholder {
}
