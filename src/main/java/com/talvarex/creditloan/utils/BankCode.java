/*
 * Declares an empty class with no fields or methods.
 */
package com.talvarex.creditloan.utils;

public class BankCode {
}
