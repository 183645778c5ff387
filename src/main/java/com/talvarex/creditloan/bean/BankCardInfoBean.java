package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款使用的银行卡信息
 */
public class BankCardInfoBean implements Serializable {
}
