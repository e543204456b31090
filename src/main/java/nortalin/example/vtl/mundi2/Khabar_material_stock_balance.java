package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.ArrayList;
import java.util.List;

public class Khabar_material_stock_balance extends AppCompatActivity {
    TextView v_hd;
    private String v_type="";
    private matStockListAdapter adapter3;

    private List<productparam> mProductList;
    private ListView lvProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_material_stock_balance);

        lvProduct=(ListView) findViewById (R.id.lvMSB);
        mProductList = new ArrayList<productparam>();

        v_hd = (TextView)findViewById(R.id.hd1);

        final conDB globalvariable = (conDB) getApplicationContext();

        adapter3 = new matStockListAdapter(getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter3);
    }
}
