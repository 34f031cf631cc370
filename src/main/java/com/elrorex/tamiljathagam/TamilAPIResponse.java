/*
 * Maps an XML feed with an rss root onto a channel title and a list of items using Simple XML
 * annotations; elements with no matching field are ignored because strict is false.
 */
package com.elrorex.tamiljathagam;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "rss", strict = false)
public class TamilAPIResponse {

    @Element(name = "title")
    @Path("channel")
    private String channelTitle;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public ArrayList<TamilItemData> tamil_getHoroScopeList() {
        return tamil_horoScopeList;
    }

    public void tamil_setHoroScopeList(ArrayList<TamilItemData> tamil_horoScopeList) {
        this.tamil_horoScopeList = tamil_horoScopeList;
    }

    /**
     * Inline collects each repeated item element found directly under channel into this list, with
     * no wrapping list element around them.
     */
    @ElementList(inline = true, name = "item")
    @Path("channel")
    private ArrayList<TamilItemData> tamil_horoScopeList;
}
