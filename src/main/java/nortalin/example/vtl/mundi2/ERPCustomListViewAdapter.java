/*
 * Binds ERP_OrderActivity.ListViewItem entries to a ListView. It builds each row with
 * CustomListViewAdapter.row, so the ERP order list has the same layout and delete button as the
 * plain order list and differs only in its item type.
 */
package nortalin.example.vtl.mundi2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ERPCustomListViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ERP_OrderActivity.ListViewItem> mItems;

    public ERPCustomListViewAdapter(Activity mActivity, List<ERP_OrderActivity.ListViewItem> mItems) {
        this.mActivity = mActivity;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, as in the other adapters.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ERP_OrderActivity.ListViewItem item = mItems.get(position);
        // vITEM goes to the days box, as in CustomListViewAdapter.
        return CustomListViewAdapter.row(mActivity, item.ThumbnailResource, item.Title, item.SubTitle, item.vQty, item.vITEM);
    }
}
