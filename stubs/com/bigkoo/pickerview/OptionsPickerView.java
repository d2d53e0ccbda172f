// Stand-in for the Android-PickerView library (not served here): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 省市选择: 先在列表对话框中选省, 再在第二个列表对话框中选该省的市, 选中市后回调两者的序号
 */
public class OptionsPickerView {

    private final Context context;
    private String title;
    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private OnOptionsSelectListener listener;

    /**
     * 选中回调
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置数据; 第二列总是跟随第一列的选中项
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        // The linkage flag is ignored here, while the real library links the second column to the
        // first only when it is true.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * 设置是否循环滚动; 列表对话框不循环
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 显示省份列表
     */
    public void show() {
        // Shows a plain system list dialog instead of the library's scrolling wheel popup.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options1Items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(which);
                    }
                })
                .show();
    }

    // 显示所选省份的城市列表
    private void showCities(final int options1) {
        new AlertDialog.Builder(context)
                .setTitle(options1Items.get(options1))
                .setItems(options2Items.get(options1).toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(options1, which, 0);
                        }
                    }
                })
                .show();
    }
}
