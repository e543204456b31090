/*
 * Binds a list of ERPproduct to a ListView. Each product's id, name, code, description and days go
 * to productListAdapter.row, so each row carries the product id as its tag, as in the plain
 * product list.
 */
package nortalin.example.vtl.mundi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ERPproductListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ERPproduct> mProductList;

    public ERPproductListAdapter(Context mContext, List<ERPproduct> mProductList) {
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
        ERPproduct p = mProductList.get(position);
        // The id is not shown; it only becomes the row's tag.
        return productListAdapter.row(mContext, p.getId(), p.getName(), p.getCode(), p.getDes(), p.getDays());
    }
}
