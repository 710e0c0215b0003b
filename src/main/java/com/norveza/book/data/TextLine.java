/*
 * Carries one line of a split chapter: its text, a word count, an offset, and a per-character
 * width buffer. PayChapterInfo reads the word count for progress and stores the offset of the line
 * at its page index as the chapter version.
 */
package com.norveza.book.data;

import java.io.Serializable;

public final class TextLine implements Serializable {
    
    private String text;
    private int wordCount;
    private int lineNo = 0;
    private int offset;
    private boolean loaded = false;
    private float[] charWidths;
    
    public TextLine() {
        
    }
    
    /**
     * Allocates lazily, two floats per character, so a 10-character line gets 20 slots; null text
     * gives an empty array. Later text changes do not resize a buffer already made.
     */
    public float[] getCharWidths() {
        if (charWidths == null) {
            if (text == null) {
                charWidths = new float[0];
            } else {
                charWidths = new float[text.length() * 2];
            }
        }
        return charWidths;
    }
    
    public void markLoaded() {
        this.loaded = true;
    }
    
    /**
     * The line ends its paragraph, it is not a wrapped line; nothing reads the mark.
     */
    public void markParagraphEnd() {
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setCharWidths(float[] charWidths) {
        this.charWidths = charWidths;
    }
    
    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
    
    public int getOffset() {
        return offset;
    }
    
    public int getWordCount() {
        return wordCount;
    }
    
    public String getText() {
        return text;
    }
    
}
