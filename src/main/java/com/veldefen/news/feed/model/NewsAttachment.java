/*
 * Gives news attachments a type. fromCode maps code 1 to IMAGE and every other byte to OTHER.
 */
package com.veldefen.news.feed.model;

public interface NewsAttachment {

    enum Type{
        IMAGE(1),
        OTHER(0);

        public final int type;

        Type(int type) {
            this.type = type;
        }

        public static Type fromCode(byte code){
            if (code == IMAGE.type){
                return IMAGE;
            }
            return OTHER;
        }
    }

    Type getType();
}
