/*
 * Holds a semantic-understanding reply that Gson fills by matching the private field names
 * semantic, intent, slots, name and value. Renaming any of these fields silently breaks the
 * mapping. A missing key leaves its field null, including the lists, so callers must check before
 * iterating.
 */
package com.beltevik.hdyl.bean;

import java.util.List;

/**
 * 语义理解结果（Gson）：semantic 数组
 */
public class IflySpeechUnderstandBean {

    private List<SemanticBean> semantic;

    public List<SemanticBean> getSemantic() {
        return semantic;
    }

    public void setSemantic(List<SemanticBean> semantic) {
        this.semantic = semantic;
    }

    /**
     * Each entry pairs one intent with its own list of name/value slots.
     */
    public static class SemanticBean {

        private String intent;
        private List<SlotsBean> slots;

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public List<SlotsBean> getSlots() {
            return slots;
        }

        public void setSlots(List<SlotsBean> slots) {
            this.slots = slots;
        }

    }

    public static class SlotsBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
