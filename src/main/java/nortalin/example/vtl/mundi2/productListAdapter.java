/*
 * Binds a list of product to a ListView. The static row method builds each row, and
 * ERPproductListAdapter and purchaseProductListAdapter call it too, so all three product lists
 * share one layout and one tag scheme. Only the id is kept in the tag; the other fields appear as
 * text.
 */
package nortalin.example.vtl.mundi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.List;

public class productListAdapter extends BaseAdapter {
    private Context mContext;
    private List<product> mProductList;

    public productListAdapter(Context mContext, List<product> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        product p = mProductList.get(position);
        // The position serves as the id, and the product's own id is passed only for the tag.
        return row(mContext, p.getId(), p.getName(), p.getCode(), p.getDes(), p.getDays());
    }

    // One row of the product list, tagged with the item's id that the screens read on a click.
    static View row(Context context, int id, String name, String code, String des, String days) {
        // Each call inflates a new view, so no text or tag carries over from another row.
        View v = View.inflate(context, R.layout.product_list, null);

        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvCode = (TextView) v.findViewById(R.id.tv_code);
        TextView tvDes = (TextView) v.findViewById(R.id.tv_des);
        TextView tvDays = (TextView) v.findViewById(R.id.tv_days);

        tvName.setText(name);
        tvCode.setText(code);
        tvDes.setText(des);
        tvDays.setText(days);

        // The int is autoboxed, so getTag returns an Integer that readers cast back.
        v.setTag(id);

        return v;
    }
}
