/*
 * Holds a playlist of mediaiteminfo items together with a version, a channel id, a current
 * Position and a cycle mode. setPlayList replaces the whole list and clamps the position and the
 * cycle type into range. getCurrentMediaItem, setMediaItem and getMediaItem wrap an out-of-range
 * index: a negative index goes to the last item, and one past the end goes to the first. The first
 * two of these also store the wrapped index back into Position. getList hands out the backing list
 * itself, so changes made through it change this playlist.
 */
package com.beltevik.common.player;

import com.beltevik.common.webapi.mediaiteminfo;

import java.util.ArrayList;
import java.util.List;

public class playmedialist {
    public int Ver = 0;
    public int ChannelId = 0;
	public int Position = 0;
	/**
	 * Defaults to order; setPlayList and changeCycleType keep only the values 0 to 2.
	 */
	public int CycleType = CYCLETYPE_ORDER;
    public static final int CYCLETYPE_ORDER = 0;
    public static final int CYCLETYPE_RANDOM = 1;
    public static final int CYCLETYPE_LOOP = 2;
	
	public List<mediaiteminfo> MusicList = new ArrayList<mediaiteminfo>();
	public playmedialist() {
		// A negative start means the first getCurrentMediaItem on a non-empty list resolves to the
		// last item.
		Position = -1;
	}
	public int size(){
		return MusicList.size();
	}
	public mediaiteminfo get(int position) {
		return MusicList.get(position);
	}
	public List<mediaiteminfo> getList() {
		return MusicList;
	}
	/**
	 * Lists match when they are the same reference (two nulls included), or when they have equal
	 * length and mediaiteminfo.issame holds for every pair at the same index.
	 */
	private static boolean islistsame(List<mediaiteminfo> o1, List<mediaiteminfo> o2){
		if(o1 == o2)
			return true;
		if(o1 == null || o2 == null)
			return false;
		int size1 = o1.size();
		int size2 = o2.size();
		if(size1 == size2){
			for(int i=0;i<size1;i++) {
				boolean issame = mediaiteminfo.issame(o1.get(i),o2.get(i));
				if(issame == false)
					return false;
			}
			return true;
		} else return false;
	}

	public void addmediaiteminfo(mediaiteminfo item) {
		MusicList.add(item);
	}

	public void removemediaiteminfo(mediaiteminfo item) {
		// Walking backward keeps indexes not yet visited stable while entries are removed, so
		// every entry whose id equals item.id goes; a null item removes nothing.
		for(int i=size()-1;i>=0;i--){
			if(MusicList.get(i) != null && item != null && MusicList.get(i).id == item.id)
				MusicList.remove(i);
		}
	}

	public boolean setPlayList(int channelId, int itemPosition, int ver, int cycleType, List<mediaiteminfo> newList){
        Ver = ver;
        ChannelId = channelId;

        // Example: with a 3-item list, itemPosition 5 becomes 2; a negative position, a null list
        // or an empty list gives 0.
        if(itemPosition < 0 || newList == null || newList.size() == 0){
            itemPosition = 0;
        } else{
            if(itemPosition >= newList.size()){
                itemPosition = newList.size() - 1;
            }
        }
        Position = itemPosition;
		// Items are copied into this object's own list, so later changes to newList do not reach
		// it; a null newList leaves the playlist empty.
		MusicList.clear();
        if(newList!=null) {
            MusicList.addAll(newList);
        }

        // Example: cycleType -1 or 5 both fall back to CYCLETYPE_ORDER.
        if(cycleType < 0){
            cycleType = CYCLETYPE_ORDER;
        }
        if(cycleType > 2){
            cycleType = CYCLETYPE_ORDER;
        }
        CycleType = cycleType;

		// The result is true on every path.
		return true;
	}

    public void changeCycleType(int cycleType){
        if(cycleType < 0){
            cycleType = CYCLETYPE_ORDER;
        }
        if(cycleType > 2){
            cycleType = CYCLETYPE_ORDER;
        }
        CycleType = cycleType;
    }

    public mediaiteminfo getCurrentMediaItem() {
        int index = Position;
        // Example with 4 items: Position -1 resolves to 3 and Position 4 resolves to 0, and the
        // resolved index is written back.
        if(index < 0){
            index = MusicList.size() - 1;
        }
        if(index >= MusicList.size()){
            index = 0;
        }
        // This second check returns null when the list is empty and the index was wrapped to 0.
        if(index >= MusicList.size()){
            return null;
        }
        Position = index;
        return MusicList.get(index);
    }

    /**
     * Same wrapping as getCurrentMediaItem, but starting from the given index, and the result
     * becomes the new Position.
     */
    public mediaiteminfo setMediaItem(int index) {
        if(index < 0){
            index = MusicList.size() - 1;
        }
        if(index >= MusicList.size()){
            index = 0;
        }
        if(index >= MusicList.size()){
            return null;
        }
        Position = index;
        return MusicList.get(index);
    }

    /**
     * Same wrapping as setMediaItem, but Position is left unchanged.
     */
    public mediaiteminfo getMediaItem(int index) {
        if(index < 0){
            index = MusicList.size() - 1;
        }
        if(index >= MusicList.size()){
            index = 0;
        }
        if(index >= MusicList.size()){
            return null;
        }
        return MusicList.get(index);
    }
}
