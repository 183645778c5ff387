/*
 * Describes one red packet: id, use conditions, name, validity window, remaining and total amounts
 * and a validity flag, all private behind plain getters and setters with no range or date checks.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

public class RedPacketVo implements Serializable{
	private String id_;
	private String use_conditions_;
	private String redpacket_name_;
	/**
	 * Both validity bounds are plain strings, so no date format is enforced here.
	 */
	private String validity_period_to_;
	private String validity_period_from_;
	/**
	 * Boxed Double, so both amounts read null until set; nothing keeps residual_amount_ at or
	 * below total_amount_.
	 */
	private Double residual_amount_;
	private Double total_amount_;
	/**
	 * Primitive boolean, so a packet reads as false until setValid_ is called; it is not computed
	 * from the validity dates.
	 */
	private boolean valid_;

	public String getId_() {
		return id_;
	}

	public String getUse_conditions_() {
		return use_conditions_;
	}

	public String getRedpacket_name_() {
		return redpacket_name_;
	}

	public String getValidity_period_to_() {
		return validity_period_to_;
	}

	public String getValidity_period_from_() {
		return validity_period_from_;
	}

	public Double getResidual_amount_() {
		return residual_amount_;
	}

	public Double getTotal_amount_() {
		return total_amount_;
	}

	public boolean isValid_() {
		return valid_;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setUse_conditions_(String use_conditions_) {
		this.use_conditions_ = use_conditions_;
	}

	public void setRedpacket_name_(String redpacket_name_) {
		this.redpacket_name_ = redpacket_name_;
	}

	public void setValidity_period_from_(String validity_period_from_) {
		this.validity_period_from_ = validity_period_from_;
	}

	public void setValidity_period_to_(String validity_period_to_) {
		this.validity_period_to_ = validity_period_to_;
	}

	public void setResidual_amount_(Double residual_amount_) {
		this.residual_amount_ = residual_amount_;
	}

	public void setTotal_amount_(Double total_amount_) {
		this.total_amount_ = total_amount_;
	}

	public void setValid_(boolean valid_) {
		this.valid_ = valid_;
	}
}
