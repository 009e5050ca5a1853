package com.pelvania.cctv5ultimate.entity.event;


public class SearchWordEvent {
    private String searchWord;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public SearchWordEvent(String searchWord) {
        this.searchWord = searchWord;
    }
}
