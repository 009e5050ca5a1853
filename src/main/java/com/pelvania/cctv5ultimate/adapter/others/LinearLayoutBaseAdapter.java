/*
 * Base for adapters that expose two lists as one sequence, the entities first and then list, with
 * subclasses supplying each row's View through getView.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvania.cctv5ultimate.entity.CommentEntity;

import java.util.List;

public abstract class LinearLayoutBaseAdapter {

    private List<? extends Object> list;

    private List<? extends Object> entities;

    private Context context;

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> entities, List<? extends Object> list) {
        this.context = context;
        this.list = list;
        this.entities = entities;
    }

    public LayoutInflater getLayoutInflater() {
        LayoutInflater inflater = null;
        if (context != null) {
            inflater = LayoutInflater.from(context);
            return inflater;
        }
        return null;
    }

    public abstract View getView(final int position);

    /**
     * A null entities list counts only list; list itself must not be null.
     */
    public int getCount() {
        return ((entities != null) ? (entities.size() + list.size()) : list.size());
    }

    /**
     * With entities of size 2 and list of size 3, position 1 returns entities.get(1) and position
     * 3 returns list.get(1). Items from entities are cast to CommentEntity, so they must be of
     * that type.
     */
    public Object getItem(int position) {
        if (entities != null && entities.size() > 0) {
            if (position < entities.size()) {
                return (CommentEntity) entities.get(position);
            } else {
                return list.get(position - entities.size());
            }
        } else {
            return list.get(position);
        }
    }
}
