/*
 * Holds one item element read by the Simple XML framework, binding its title, description and
 * pubDate children to the three private fields. Because strict is false, other child elements are
 * skipped instead of failing the parse. These @Element fields are required by default, so an item
 * that lacks one of them fails.
 */
package com.elrorex.tamiljathagam;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item",strict = false)
public class TamilItemData {


    @Element(name="title")
    private String tamil_title;
    @Element(name="description")
    private String tamil_description;
    @Element(name="pubDate")
    private String tamil_pubDate;

    public String getTamil_title() {
        return tamil_title;
    }

    public void setTamil_title(String tamil_title) {
        this.tamil_title = tamil_title;
    }

    public String getTamil_description() {
        return tamil_description;
    }

    public void setTamil_description(String tamil_description) {
        this.tamil_description = tamil_description;
    }

    public String getTamil_pubDate() {
        return tamil_pubDate;
    }

    public void setTamil_pubDate(String tamil_pubDate) {
        this.tamil_pubDate = tamil_pubDate;
    }
}
