/*
 * Plain holder for one card's product: an id, amount, term and rate values each paired with a
 * description text, and the button label.
 */
package com.pribenia.common.bean;

/**
 * The product of a big or small home card.
 */
public class CovertProductInfoBean {
    public String id;
    /**
     * Each value field has a matching description field; all are strings, so any number here is
     * text and nothing in this class parses it.
     */
    public String amountRange;
    public String amountRangeDes;
    public String termInfo;
    public String termInfoDes;
    public String loanRate;
    public String loanRateDes;
    /**
     * Only the label is held here; what a tap on the button does is not part of this class.
     */
    public String buttonText;

    public String getAmountRange() {
        return amountRange;
    }

    public String getAmountRangeDes() {
        return amountRangeDes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getId() {
        return id;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public String getLoanRateDes() {
        return loanRateDes;
    }

    public String getTermInfo() {
        return termInfo;
    }

    public String getTermInfoDes() {
        return termInfoDes;
    }

    public void setAmountRange(String amountRange) {
        this.amountRange = amountRange;
    }

    public void setAmountRangeDes(String amountRangeDes) {
        this.amountRangeDes = amountRangeDes;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public void setLoanRateDes(String loanRateDes) {
        this.loanRateDes = loanRateDes;
    }

    public void setTermInfo(String termInfo) {
        this.termInfo = termInfo;
    }

    public void setTermInfoDes(String termInfoDes) {
        this.termInfoDes = termInfoDes;
    }
}
