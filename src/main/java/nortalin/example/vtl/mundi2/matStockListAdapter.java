/*
 * Shows each productparam in the given list as one row of the khabar_mat_stock_balance layout.
 * getF1 to getF6 fill the code, name, unit, quantity, average price and total price views. The
 * adapter holds the caller's list rather than a copy, so it reflects that list's current contents,
 * and it inflates a new row view on every getView call.
 */
package nortalin.example.vtl.mundi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.List;

public class matStockListAdapter extends BaseAdapter {
    private Context mContext;
    private List<productparam> mProductList;

    public matStockListAdapter(Context mContext, List<productparam> mProductList) {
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
        // The position doubles as the item id; the record's own id is kept in the row's tag.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent and without reusing convertView, so each call builds its views
        // from scratch.
        View v = View.inflate(mContext, R.layout.khabar_mat_stock_balance, null);

        TextView xCode = (TextView) v.findViewById(R.id.txtCode);
        TextView xName = (TextView) v.findViewById(R.id.txtName);
        TextView xUnit = (TextView) v.findViewById(R.id.txtUnit);
        TextView xQty = (TextView) v.findViewById(R.id.txtQty);
        TextView xAvgPrice = (TextView) v.findViewById(R.id.txtAvgPrice);
        TextView xTPrice = (TextView) v.findViewById(R.id.txtTPrice);



        xCode.setText(mProductList.get(position).getF1());
        xName.setText(mProductList.get(position).getF2());
        xUnit.setText(mProductList.get(position).getF3());

        xQty.setText(mProductList.get(position).getF4());
        xAvgPrice.setText(mProductList.get(position).getF5());
        xTPrice.setText(mProductList.get(position).getF6());


        // Lets a click handler read the item's id back from the row view.
        v.setTag(mProductList.get(position).getId());

        return v;
    }
}
