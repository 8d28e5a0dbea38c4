/*
 * Keeps an in-memory list of search keywords in insertion order, shared through a singleton
 * created on first use. add appends without checking for duplicates. remove and contains skip
 * entries that StringUtils.isEmpty flags and compare the rest with equals.
 */
package app.camera.store;

import lib.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class SearchHistory {

    protected static SearchHistory instance;

    protected List<String> keywords = null;

    protected SearchHistory() {
        keywords = new LinkedList<String>();
    }

    /**
     * Created on the first call; the second null check inside the lock stops two threads from each
     * creating an instance.
     */
    public static SearchHistory getInstance() {
        if (instance == null) {
            synchronized (SearchHistory.class) {
                if (instance == null) {
                    instance = new SearchHistory();
                }
            }
        }

        return instance;
    }

    public void add(String keyword) {
        keywords.add(keyword);
    }

    public void clear() {
        if (keywords != null && keywords.size() > 0) {
            keywords.clear();
        }
    }

    /**
     * Removes only the first match; the break also ends the loop before it runs past the shrunken
     * list.
     */
    public void remove(String keyword) {
        int size = keywords.size();
        for (int i = 0; i < size; i++) {
            String tmp = keywords.get(i);
            if (StringUtils.isEmpty(tmp)) {
                continue;
            } else {
                if (tmp.equals(keyword)) {
                    keywords.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Entries that StringUtils.isEmpty flags are skipped, and the others are compared with equals.
     */
    public boolean contains(String keyword) {
        int size = keywords.size();
        for (int i = 0; i < size; i++) {
            String tmp = keywords.get(i);
            if (StringUtils.isEmpty(tmp)) {
                continue;
            } else {
                if (tmp.equals(keyword)) {
                    return true;
                }
            }
        }

        return false;
    }
}
