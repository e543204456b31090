/*
 * Binds a list of OrderActivity.ListViewItem entries to a ListView. getView looks up the item at
 * the position and passes its fields to the static row method, which builds every row from one
 * layout. ERPCustomListViewAdapter calls row too, so both order lists share one row layout.
 */
package nortalin.example.vtl.mundi2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.List;

public class CustomListViewAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * The caller's own list is kept, not a copy. Changes to it show up in the next getCount and
     * getView calls.
     */
    private List<OrderActivity.ListViewItem> mItems;

    public CustomListViewAdapter(Activity mActivity, List<OrderActivity.ListViewItem> mItems) {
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
        // The position doubles as the id, so after a removal a later item's id shifts down with
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderActivity.ListViewItem item = mItems.get(position);
        // A new row is built from the item on every call. The item's vITEM field fills the row's
        // days box.
        return row(mActivity, item.ThumbnailResource, item.Title, item.SubTitle, item.vQty, item.vITEM);
    }

    // One order row; its delete button calls the activity's rbClick2, which finds the row by
    // getPositionForView.
    static View row(Activity activity, int thumbnail, String title, String subTitle, String qty, String days) {
        View v = View.inflate(activity, R.layout.custom_list_item, null);

        ImageView ivThumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
        TextView tvQty = (TextView) v.findViewById(R.id.qty);
        TextView tvDays = (TextView) v.findViewById(R.id.days);

        // thumbnail must be a drawable resource id, which setImageResource loads.
        ivThumbnail.setImageResource(thumbnail);
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        tvQty.setText(qty);
        tvDays.setText(days);

        return v;
    }
}
