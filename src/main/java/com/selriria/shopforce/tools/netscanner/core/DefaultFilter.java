/*
 * Accepts a device as a printer only when its vendor name exactly matches an entry in
 * PRINTER_BRANDS; a null device or a null vendor is rejected.
 */
package com.selriria.shopforce.tools.netscanner.core;

public class DefaultFilter implements NetFilter {
   private static final String[] PRINTER_BRANDS= {
           "Hi-flying electronics technology Co.,Ltd"
   };

   private boolean isPrinter(String brand) {
      for(String str : PRINTER_BRANDS) {
         if(str.equals(brand)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean filterPrinter(Device d) {
      if(d == null) {
         return false;
      }
      return isPrinter(d.getBrand());
   }
}
