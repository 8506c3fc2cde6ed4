/*
 * Plain holder for one product row, plus joinProductTags, which turns the tag list into a single
 * display line.
 */
package com.pribenia.common.bean;

import java.util.List;

/**
 * One product row of the home page's product list.
 */
public class ConvertHomeProductBean {
    /**
     * Every field, amounts and rates included, is text as received; nothing here parses or formats
     * numbers.
     */
    public String id;
    public String productName;
    public String productLogo;
    public String productDesc;
    public String buttonText;
    // "yellow", "red" or "grey"
    public String buttoncolor;
    public String amountRange;
    public String amountRangeDes;
    public String loanRateDes;
    /**
     * May be null; joinProductTags handles that case.
     */
    public List<String> productTags;

    /**
     * The tags as one line, e.g. ["Cepat", "Aman"] gives "Cepat | Aman"; no tags give "".
     */
    public String joinProductTags() {
        // A missing list gives the empty string rather than null, so the result can go straight
        // onto a view.
        if (productTags == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : productTags) {
            // Null and empty tags are skipped, e.g. ["Cepat", null, "", "Aman"] still gives "Cepat
            // | Aman", and a list holding only such tags gives "".
            if (tag == null || tag.isEmpty()) continue;
            // The separator goes before each kept tag except the first, so the line never starts
            // or ends with a bar.
            if (sb.length() > 0) sb.append(" | ");
            sb.append(tag);
        }
        return sb.toString();
    }

    public String getAmountRange() {
        return amountRange;
    }

    public String getAmountRangeDes() {
        return amountRangeDes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtoncolor() {
        return buttoncolor;
    }

    public String getId() {
        return id;
    }

    public String getLoanRateDes() {
        return loanRateDes;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getProductTags() {
        return productTags;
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

    public void setButtoncolor(String buttoncolor) {
        this.buttoncolor = buttoncolor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanRateDes(String loanRateDes) {
        this.loanRateDes = loanRateDes;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductTags(List<String> productTags) {
        this.productTags = productTags;
    }
}
