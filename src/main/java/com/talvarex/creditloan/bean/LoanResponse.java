package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款状态返回数据。首页只声明了该类型的字段，没有读写任何成员。
 */
public class LoanResponse implements Serializable {
}
