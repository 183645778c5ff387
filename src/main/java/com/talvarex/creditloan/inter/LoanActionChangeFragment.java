/*
 * Lets loan-flow pages ask the host to change or set the page shown, by position with a Bundle.
 */
package com.talvarex.creditloan.inter;

import android.os.Bundle;

/**
 * @ClassName: LoanActionChangeFragment
 * @Description: 借款流程页面切换
 */
public interface LoanActionChangeFragment {

    public void changeStatus(int position, Bundle bundle);

    public void setStatus(int position, Bundle bundle);
}
