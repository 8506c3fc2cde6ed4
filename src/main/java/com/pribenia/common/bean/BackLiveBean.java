/*
 * Holds the identity step's data as three parts, a message, the personal details and the picture
 * references, each a plain field with a getter and setter.
 */
package com.pribenia.common.bean;

import java.io.Serializable;

/**
 * The identity step's saved data: personal info, the uploaded pictures and a message to show.
 * Serializable because it travels in a Bundle ("FaceAuthInfo").
 */
public class BackLiveBean implements Serializable {
    public String message;
    public PersonalInfo info;
    public PictureInfo item;

    public PersonalInfo getInfo() {
        return info;
    }

    public PictureInfo getItem() {
        return item;
    }

    public String getMessage() {
        return message;
    }

    public void setInfo(PersonalInfo info) {
        this.info = info;
    }

    public void setItem(PictureInfo item) {
        this.item = item;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The nested classes are Serializable too, because serializing a BackLiveBean also writes
     * these objects, and a non-serializable one would make that fail with
     * NotSerializableException.
     */
    public static class PersonalInfo implements Serializable {
        public String name;
        public String id_number;
        // day-month-year, e.g. "05-08-1990"
        public String birthday;
        /**
         * The mobile, like every field here, is kept as text with no format check.
         */
        public String mobile;

        public String getBirthday() {
            return birthday;
        }

        public String getId_number() {
            return id_number;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Both pictures are held as strings; this class neither loads nor checks what they point to.
     */
    public static class PictureInfo implements Serializable {
        public String id_number_z_picture;
        public String face_recognition_picture;

        public String getFace_recognition_picture() {
            return face_recognition_picture;
        }

        public String getId_number_z_picture() {
            return id_number_z_picture;
        }

        public void setFace_recognition_picture(String face_recognition_picture) {
            this.face_recognition_picture = face_recognition_picture;
        }

        public void setId_number_z_picture(String id_number_z_picture) {
            this.id_number_z_picture = id_number_z_picture;
        }
    }
}
