/*
 * Supplies the text a picker shows for each data item.
 */
package com.sysarex.app.ui.view;

public interface IPickerViewData {

    /**
     * 返回在选择器中显示的文字
     */
    String getPickerViewText();
}
