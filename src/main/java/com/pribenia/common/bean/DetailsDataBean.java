/*
 * Holds one product's details page as four parts: the product with its order and its amount and
 * term options, the list of verification steps, an optional next step, and the agreement list.
 * Only NextStepBean carries a primitive field; everything else is a string, list or nested object
 * and stays null when unset.
 */
package com.pribenia.common.bean;

import java.util.List;

/**
 * A product's details page: the product and its order, the verification steps, the next step to
 * take (null when none) and the agreements.
 */
public class DetailsDataBean {
    public ProductDetailBean productDetail;
    /**
     * Steps are kept in the order given; this class neither sorts them nor counts finished ones.
     */
    public List<DetailsStateBean> verify;
    /**
     * Null when there is no next step, so check it before reading its type or step.
     */
    public NextStepBean nextStep;
    public List<ProdAgreBean> agreement;

    public List<ProdAgreBean> getAgreement() {
        return agreement;
    }

    public NextStepBean getNextStep() {
        return nextStep;
    }

    public ProductDetailBean getProductDetail() {
        return productDetail;
    }

    public List<DetailsStateBean> getVerify() {
        return verify;
    }

    public void setAgreement(List<ProdAgreBean> agreement) {
        this.agreement = agreement;
    }

    public void setNextStep(NextStepBean nextStep) {
        this.nextStep = nextStep;
    }

    public void setProductDetail(ProductDetailBean productDetail) {
        this.productDetail = productDetail;
    }

    public void setVerify(List<DetailsStateBean> verify) {
        this.verify = verify;
    }

    /**
     * Holds the current choice and the options: amount and term are the selected values, while
     * amountArr and termArr list the choices, all as strings.
     */
    public static class ProductDetailBean {
        /**
         * Two order identifiers kept side by side; neither is derived from the other here.
         */
        public String orderId;
        public String orderNo;
        public String productName;
        public String amount;
        public String amountDesc;
        public List<String> amountArr;
        public String term;
        public String termDesc;
        /**
         * term_type is stored apart from term and termDesc and, like them, is text.
         */
        public String term_type;
        public List<String> termArr;
        public String columnText;

        public String getAmount() {
            return amount;
        }

        public List<String> getAmountArr() {
            return amountArr;
        }

        public String getAmountDesc() {
            return amountDesc;
        }

        public String getColumnText() {
            return columnText;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getProductName() {
            return productName;
        }

        public String getTerm() {
            return term;
        }

        public List<String> getTermArr() {
            return termArr;
        }

        public String getTermDesc() {
            return termDesc;
        }

        public String getTerm_type() {
            return term_type;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountArr(List<String> amountArr) {
            this.amountArr = amountArr;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }

        public void setColumnText(String columnText) {
            this.columnText = columnText;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setTermArr(List<String> termArr) {
            this.termArr = termArr;
        }

        public void setTermDesc(String termDesc) {
            this.termDesc = termDesc;
        }

        public void setTerm_type(String term_type) {
            this.term_type = term_type;
        }
    }

    public static class NextStepBean {
        // 0: the step's own screen (step = task type), 1: the url
        public int type;
        /**
         * Under type 0 step names the task screen to open, under type 1 url is the target; the
         * field the type does not use may be left null.
         */
        public String step;
        public String title;
        public String url;

        public String getStep() {
            return step;
        }

        public String getTitle() {
            return title;
        }

        /**
         * type is an int, so a next step whose type was never set reads as 0, meaning the step's
         * own screen rather than the url.
         */
        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
