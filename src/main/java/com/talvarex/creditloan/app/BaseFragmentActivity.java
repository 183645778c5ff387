package com.talvarex.creditloan.app;

/**
 * 含 Fragment 的界面基类（BaseActivity 已基于 FragmentActivity）
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
