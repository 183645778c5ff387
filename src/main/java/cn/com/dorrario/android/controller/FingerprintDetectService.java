package cn.com.dorrario.android.controller;

/**
 * Owner type of FingerprintDetectTask. Nothing creates either of them.
 */
class FingerprintDetectService {
}
