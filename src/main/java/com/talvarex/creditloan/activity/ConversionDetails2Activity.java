/*
 * Shows the details of one exchange order, built from three serialized extras in the launching
 * intent: an order, a product and a product image. init reads the extras and binds every view.
 * setListener sends clicks on the back image and the contact button to the shared onClick handler.
 * setData fills the text views from the beans and loads the product picture with ImageLoader, so
 * it relies on init having run first to assign both the beans and the views.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.OrderBean;
import com.talvarex.creditloan.bean.ProductBean;
import com.talvarex.creditloan.bean.ProductImageBean;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ConversionDetails2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_commodity;
	private ImageView iv_dealDetails_back;
    Button ibContact;
    private TextView tv_order_name;
    private TextView tv_order_status;
    private TextView tv_order;
    private TextView tv_order_address;
    private TextView tv_order_time;
    private TextView tv_order_phone;
    
    private TextView tv_order_product;
    private TextView tv_order_num;
    private TextView tv_order_integral;
    
    private OrderBean orderBean;
    private ProductBean productBean;
    private ProductImageBean productImageBean;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_conversion_details_2);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		// getExtras returns null when the intent carries no extras, and getSerializable returns
		// null for a missing key. setData dereferences all three beans, so the launcher has to
		// supply the "order", "product" and "productImg" keys.
		Bundle bundle = getIntent().getExtras();
		orderBean = (OrderBean) bundle.getSerializable("order");
		productBean = (ProductBean) bundle.getSerializable("product");
		productImageBean = (ProductImageBean) bundle.getSerializable("productImg");
		ibContact = (Button) findViewById(R.id.ib_contact);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_integral = (TextView) findViewById(R.id.tv_order_integral);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_product = (TextView) findViewById(R.id.tv_order_product);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		iv_dealDetails_back = (ImageView) findViewById(R.id.iv_dealDetails_back);
	    iv_commodity = (ImageView) findViewById(R.id.iv_commodity);
	   
	   
	}

	@Override
	public void setListener() {
		iv_dealDetails_back.setOnClickListener(this);
		ibContact.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// The ImageLoader singleton is given a default configuration before displayImage uses it.
		// The picture's path comes from the product image bean.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mActivity));
		ImageLoader.getInstance().displayImage(productImageBean.productImgPath, iv_commodity);
		// The displayed name is the signed-in user's real name from UserInfoManager, not a field
		// of the order.
		tv_order_name.setText(UserInfoManager.getInstance().getRealName());
		tv_order_status.setText(orderBean.status);
		tv_order.setText(orderBean.expressNum);
		tv_order_address.setText(orderBean.consigneeAddress);
		tv_order_time.setText(orderBean.createDate);
		tv_order_phone.setText(orderBean.consigneePhone);
		
		tv_order_product.setText(productBean.productName);
		tv_order_num.setText(orderBean.productNum);
		tv_order_integral.setText(orderBean.integralSum);
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		// A click on the back image closes this screen with finish.
		switch (v.getId()) {
		case R.id.iv_dealDetails_back:
			finish();
			break;
		}
	}
	
	
	
}
