package com.talvarex.creditloan.fragment;

import android.util.SparseArray;

import com.talvarex.creditloan.app.BaseFragment;

/**
 * 借款流程页面的fragment缓存
 * <p>
 * A spec keeps its tab in the top four bits; each host keeps its own stack, and a spec always
 * gives back the same fragment instance, so pages can be hidden and shown again with their state.
 */
public class FragmentStack {

	/** 认证中心 */
	public static final int SPEC_CERTIFICATION = 0;
	/** 个人信息 */
	public static final int SPEC_USER_INFO = 0x10000000;
	/** 职业信息 */
	public static final int SPEC_CAREER_INFO = 0x20000000;
	/** 信用卡 */
	public static final int SPEC_BANK_CARD = 0x30000000;
	/** 手机认证 */
	public static final int SPEC_CERTIFICATE_PHONE = 0x40000000;
	/** 身份证照片 */
	public static final int SPEC_CERTIFICATE_ID = 0x50000000;
	/** 网商认证 */
	public static final int SPEC_CERTIFICATE_E_BUSINESS = 0x60000000;
	/** 淘宝认证 */
	public static final int SPEC_CERTIFICATE_TAOBAO = 0x70000000;
	/** 京东认证 */
	public static final int SPEC_CERTIFICATE_JD = 0x80000000;
	/** 朗读录音 */
	public static final int SPEC_READ_ALOUD = 0xA0000000;
	/** 资料填写 */
	public static final int SPEC_EDIT_INFO = 0x90000000;
	/** 审核 */
	public static final int SPEC_WAIT_REVIEW = 0xB0000000;
	/** 放款 */
	public static final int SPEC_CREDIT = 0xC0000000;

	private static final int TAB_MASK = 0xF0000000;

	private SparseArray<BaseFragment> mFragments = new SparseArray<BaseFragment>();

	/**
	 * 根据spec获取fragment，没有则创建；未知的spec返回null
	 */
	public BaseFragment getFragment(int spec) {
		BaseFragment fragment = mFragments.get(spec);
		if (fragment == null) {
			fragment = createFragment(spec);
			if (fragment != null) {
				fragment.setFragmentId(spec);
				mFragments.put(spec, fragment);
			}
		}
		return fragment;
	}

	private BaseFragment createFragment(int spec) {
		switch (getTabBySpec(spec)) {
		case SPEC_CERTIFICATION:
			return new CertificationFragment();
		case SPEC_USER_INFO:
			return new UserInfoFragment();
		case SPEC_CAREER_INFO:
			return new CareerInfoFragment();
		case SPEC_BANK_CARD:
			return new BankCardFragment();
		case SPEC_CERTIFICATE_PHONE:
			return new CertificatePhoneFragment();
		case SPEC_CERTIFICATE_ID:
			return new CertificateIDFragment();
		case SPEC_CERTIFICATE_E_BUSINESS:
			return new CertificateEBusinessFragment();
		case SPEC_CERTIFICATE_TAOBAO:
			return new CertificateTaobaoFragment();
		case SPEC_CERTIFICATE_JD:
			return new CertificateJDFragment();
		case SPEC_READ_ALOUD:
			return new ReadAloudFragment();
		case SPEC_EDIT_INFO:
			return new EditInfoFragment();
		case SPEC_WAIT_REVIEW:
			return new WaitReviewFragment();
		case SPEC_CREDIT:
			return new CreditFragment();
		default:
			return null;
		}
	}

	/**
	 * spec的高四位即为所属的tab
	 */
	public static int getTabBySpec(int spec) {
		return spec & TAB_MASK;
	}
}
