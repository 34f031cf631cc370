/*
 * Plain holder for one saved horoscope entry, with four String fields and two int fields that each
 * have an unchecked getter and setter. A new instance reports null for tamil_horoscope_dt_created,
 * tamil_horoscope_date, tamil_horoscope_sign and tamil_horoscope_content, and 0 for both ints,
 * until a setter runs.
 */
package com.elrorex.tamiljathagam;

public class TamilMy_Fav_Data {

    private String tamil_horoscope_dt_created,tamil_horoscope_date,tamil_horoscope_sign;
    private String tamil_horoscope_content;
    /**
     * tamil_horoscope_number and tamil_horoscopeID are stored separately, and nothing in this
     * class links one to the other or keeps either unique.
     */
    private int tamil_horoscope_number,tamil_horoscopeID;

    public int getTamil_horoscope_number() {
            return tamil_horoscope_number;
        }

        public void setTamil_horoscope_number(int tamil_horoscope_number) {
            this.tamil_horoscope_number = tamil_horoscope_number;
        }
    public String getTamil_horoscope_dt_created() {
        return tamil_horoscope_dt_created;
    }

    public void setTamil_horoscope_dt_created(String tamil_horoscope_dt_created) {
        this.tamil_horoscope_dt_created = tamil_horoscope_dt_created;
    }

    public int getTamil_horoscopeID() {
        return tamil_horoscopeID;
    }

    public void setTamil_horoscopeID(int tamil_horoscopeID) {
        this.tamil_horoscopeID = tamil_horoscopeID;
    }

    public String getTamil_horoscope_sign() {
        return tamil_horoscope_sign;
    }

    public void setTamil_horoscope_sign(String tamil_horoscope_sign) {
        this.tamil_horoscope_sign = tamil_horoscope_sign;
    }
    public String getTamil_horoscope_content() {
        return tamil_horoscope_content;
    }

    public void setTamil_horoscope_content(String tamil_horoscope_content) {
        this.tamil_horoscope_content = tamil_horoscope_content;
    }


    public String getTamil_horoscope_date() {
        return tamil_horoscope_date;
    }

    public void setTamil_horoscope_date(String tamil_horoscope_date) {
        this.tamil_horoscope_date = tamil_horoscope_date;
    }

}
