package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

/*
 * Stand-in for Cling's VideoItem (org.fourthline.cling, not served): a restricted DIDL item of
 * class object.item.videoItem.
 */
public class VideoItem extends DIDLObject {
    public static final DIDLObject.Class CLASS = new DIDLObject.Class("object.item.videoItem");

    public VideoItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, true, CLASS, resource);
    }
}
