package app.widget.picker;

/**
 * 描述：选中监听接口
 */
public interface OnItemSelectedListener {
    /**
     * 选中回调
     */
    public void onItemSelected(int index);
}
