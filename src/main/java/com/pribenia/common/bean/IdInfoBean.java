package com.pribenia.common.bean;

import android.text.TextUtils;

/**
 * The ID card data: from the OCR answer or the saved personal info, and as edited in IdInfoDialog.
 * The birthday is held as day, month and year.
 */
public class IdInfoBean {
    public String name;
    public String idCardNumber;
    /**
     * Separate from day, month and year. getBirthdayStr builds only from those three parts and
     * never reads this field.
     */
    public String birthday;
    public String day;
    public String month;
    public String year;

    /**
     * Day-month-year, e.g. day "05", month "08", year "1990" give "05-08-1990" (the form that
     * fetchPersonalInfo splits); "" while any part is missing.
     */
    public String getBirthdayStr() {
        // TextUtils.isEmpty treats null and "" alike, so any part never set gives "".
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(month) || TextUtils.isEmpty(year)) {
            return "";
        }
        // The parts are joined as given, without padding: day "5" gives "5-08-1990".
        return day + "-" + month + "-" + year;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDay() {
        return day;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
