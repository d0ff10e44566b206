/*
 * Shows the balance, red-packet and points values passed in as string extras, and opens related
 * screens from its buttons. The red-packet and points buttons open H5SimpleActivity with type 5
 * and type 4; the others open the withdrawal and detail screens.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velnonor.com.R;

public class MoneyActivity extends Activity {
	private String money, hongbao, jifen;

	private TextView tv_money, tv_hongbao, tv_jifen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_money);
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		hongbao = intent.getStringExtra("hongbao");
		jifen = intent.getStringExtra("jifen");
		initView();
		initData();

	}

	private void initData() {
		// All three extras must be present; if any is missing, none of the views is filled and the
		// layout's own text stays.
		if (money != null && hongbao != null && jifen != null) {
			tv_money.setText(money);
			// The suffixes are appended here, so the extras are expected to hold bare numbers, for
			// example "12" showing as "12元".
			tv_hongbao.setText(hongbao + "元");
			tv_jifen.setText(jifen + "个");
		}
	}

	private void initView() {
		tv_money = findViewById(R.id.tv_money);
		tv_hongbao = findViewById(R.id.tv_hongbao);
		tv_jifen = findViewById(R.id.tv_jifen);
	}

	public void toMoney(View view) {
		startActivity(new Intent(this, GetMoneyActivity.class));

	}

	public void hongbao(View view) {
		Intent intent = new Intent(this, H5SimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 5);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void jifen(View view) {
		Intent intent = new Intent(this, H5SimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 4);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void mingxi(View view) {
		startActivity(new Intent(this, MoneyInfoActivity.class));

	}

	public void back(View view) {
		finish();
	}
}
