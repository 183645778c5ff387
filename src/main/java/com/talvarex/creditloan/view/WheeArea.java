/*
 * Empty class that declares no fields or methods.
 */
package com.talvarex.creditloan.view;

public class WheeArea {
}
