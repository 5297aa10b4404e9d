/*
 * Tells DiffUtil how two AirportCode lists differ, treating a null list as empty and comparing
 * entries only by IATA code.
 */
package adapters;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Objects;

import models.AirportCode;

public class DiffUtilCallback extends DiffUtil.Callback{

    ArrayList<AirportCode> oldList;
    ArrayList<AirportCode> newList;

    public  DiffUtilCallback(ArrayList<AirportCode> oldList, ArrayList<AirportCode> newList){
        this.oldList =oldList;
        this.newList =newList;
    }

    @Override
    public int getOldListSize() {
        return oldList!=null ? oldList.size(): 0;

    }

    @Override
    public int getNewListSize() {
        return newList!=null ? newList.size(): 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Objects.equals also treats two null codes as the same item.
        return  Objects.equals(newList.get(newItemPosition).getIataCode(), oldList.get(oldItemPosition).getIataCode());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        // compareTo returning 0 means the codes are equal, so any pair judged the same item is
        // also judged unchanged.
        return(newList.get(newItemPosition).getIataCode().compareTo(oldList.get(oldItemPosition).getIataCode()) == 0 );
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default payload is null, so a changed item gets a full rebind rather than a partial
        // update.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
