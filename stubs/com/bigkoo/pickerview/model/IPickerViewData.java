/* Stand-in for Android-PickerView's IPickerViewData (not served): an option's shown text. */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
