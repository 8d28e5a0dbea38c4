/*
 * Mutable paging marker that pairs a position with a hasMore flag; the no-argument constructor
 * leaves them at 0 and false.
 */
package hik.business.ga.hikan.message.alarmlist.bean;

public class PagingState {
    public int position;
    public boolean hasMore;

    public PagingState(){}

    public PagingState(int position, boolean hasMore){
        this.position = position;
        this.hasMore = hasMore;
    }
}
