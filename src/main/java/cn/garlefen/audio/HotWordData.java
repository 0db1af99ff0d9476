/*
 * Gson model for the uploaded hot-word table: the groups given to setGroups are serialised under
 * the userword key, and each group holds a name and its array of words.
 */
package cn.garlefen.audio;

import java.util.List;

/**
 * 上传的热词表，Gson 序列化成 {"userword":[{"name":"场景","words":["回家",...]},...]}
 */
public class HotWordData {
    private List<HotWordGroup> userword;

    public void setGroups(List<HotWordGroup> groups) {
        this.userword = groups;
    }

    public static class HotWordGroup {
        private String name;
        private String[] words;

        public void setName(String name) {
            this.name = name;
        }

        public void setWords(String[] words) {
            this.words = words;
        }
    }
}
