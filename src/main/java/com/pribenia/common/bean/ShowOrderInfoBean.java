/*
 * Holds the display data for one order: product logo and name, amount, dates, term, status, ids,
 * notice and button texts, and links. Every field is a String, including the amount, term and
 * dates, so nothing is parsed or checked here and any field may be null. Each value has a public
 * field plus a matching getter and setter that only read or write it.
 */
package com.pribenia.common.bean;

/**
 * 描述：订单基本信息
 */
public class ShowOrderInfoBean {
    public String productLogo;
    public String productName;
    /**
     * In the sample below, moneyText and dateText each pack several labels separated by "_". The
     * three parts of dateText line up with term, loanTime and repayTime.
     */
    public String moneyText;
    /**
     * Kept as text, such as "19.01" in the sample, so its precision is whatever the string
     * carries, and callers must convert it themselves before doing arithmetic.
     */
    public String orderAmount;//订单金额
    public String dateText;
    /**
     * Sample values such as "07-29" hold only month and day with no year, so they cannot become a
     * full date without another source.
     */
    public String loanTime;//贷款日期
    public String repayTime;//还款日期
    public String orderStatus;//订单状态
    public String orderStatusDesc;//状态描述
    /**
     * A day count as text, such as "14". With loanTime "07-29" and repayTime "08-12", the sample
     * spans 2 days to the end of July plus 12 in August, which is 14, but this class neither
     * computes nor checks that.
     */
    public String term; // 期限
    public String productId; // 产品id
    public String orderId; // 订单号
    public String noticeText;
    public String date;
    public String buttonText;
    public String buttonUrl;
    public String loanDetailUrl; // 借款详情链接
    /**
     * A string flag that is compared as text. Per its comment, "0" marks the inside-page case, and
     * null must be handled separately.
     */
    public String inside; // 是否是996内页 0表示是996内页显示
    /**
     * productLogo": "", // 订单-icon
     * "productName": "",// 订单-产品名称
     * "moneyText": "靠谱信用贷款_人民币（元）",//订单-贷款金额描述
     * "orderAmount": "19.01", // 订单-贷款金额
     * "dateText": "贷款期限（天）_放款日_还款日",//订单-贷款天数描述
     * "term": "14", // 订单-贷款天数
     * "loanTime": "07-29",// 订单-放款日
     * "repayTime": "08-12", // 订单-还款日
     * "orderStatus": "", // 订单-状态
     * "orderStatusDesc": ""// 订单-状态描述
     * "productId":"产品id"
     * "orderId": "companyid",//订单号
     * "loanDetailUrl": "",//贷款详情
     */

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    public String getInside() {
        return inside;
    }

    public String getLoanDetailUrl() {
        return loanDetailUrl;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * orderStatus is a raw string and orderStatusDesc holds its description separately. Nothing
     * here keeps the two consistent.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public String getTerm() {
        return term;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public void setLoanDetailUrl(String loanDetailUrl) {
        this.loanDetailUrl = loanDetailUrl;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
