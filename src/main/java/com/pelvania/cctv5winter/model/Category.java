/*
 * Category record stored as rows of the "category" table through the library's annotations, with
 * id as the primary key, and passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same eleven fields in the same order: id, name, type, desc,
 * img, hasfocus, view, img2, adUrl, adUrl2, proj. content has no @Column and is not parcelled, so
 * it is lost on both paths. The flags hasfocus and proj are kept as ints and read back as
 * booleans.
 */
package com.pelvania.cctv5winter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.fenvedor.library.db.Annotation.Column;
import org.fenvedor.library.db.Annotation.Primary;
import org.fenvedor.library.db.Annotation.Table;

@Table(name = "category")
@SuppressWarnings("rawtypes")
public class Category implements Parcelable {

	public static final int T_NORMAL = 0;
	public static final int T_WC_TEAM = 1;
	public static final int T_STADIUM =1;
	
	public static final Parcelable.Creator CREATOR = new CategoryCreator();

	@Column
	@Primary
	private String id = "";
	@Column
	private String name = "";
	@Column
	private String img = "";
	@Column
	private int view = 0;
	@Column
	private int type;
	@Column
	private String desc;
	@Column
	private int hasfocus;
	@Column
	private String img2;
	@Column
	private String adUrl;
	@Column
	private String adUrl2;
	private String content;
	@Column
	private int proj;

	public Category() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; adding or moving a field means changing
	 * both methods together.
	 */
	public Category(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readInt();
		desc = in.readString();
		img = in.readString();
		hasfocus = in.readInt();
		view = in.readInt();
		img2 = in.readString();
		adUrl = in.readString();
		adUrl2 = in.readString();
		proj = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object ob) {
		if (ob == null || (ob instanceof Category) == false) {
			return false;
		}
		// name and img can be null after setName(null), setImg(null) or reading a null string from
		// a Parcel. The resulting NullPointerException is caught and turned into false.
		try {
			Category c = (Category) ob;
			// Only id, name, img and type decide equality. Two categories that differ only in
			// desc, view or the ad urls compare equal.
			if (this.id.equals(c.id) && this.name.equals(c.name) && this.img.equals(c.img) && this.type == c.type) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getAdUrl2() {
		return adUrl2;
	}

	public String getContent() {
		return content;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return this.id;
	}

	public String getImg() {
		return this.img;
	}

	public String getImg2() {
		return img2;
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return type;
	}

	public int getView() {
		return view;
	}

	public boolean hasfocus() {
		// Any non-zero value counts as focused, so 2 gives true as well as 1.
		return this.hasfocus != 0;
	}

	public boolean isWorldCup() {
		// Only exactly 1 counts. setWorldCup sets it, and no setter here clears it.
		return this.proj == 1;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setAdUrl2(String adUrl2) {
		this.adUrl2 = adUrl2;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHasfocus(int hasfocus) {
		this.hasfocus = hasfocus;
	}

	public void setId(String id) {
		// A null id is stored as "", so equals can call id.equals for objects built through this
		// setter.
		if (id != null) {
			this.id = id;
		} else {
			this.id = "";
		}
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setView(int view) {
		this.view = view;
	}

	public void setWorldCup() {
		this.proj = 1;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(desc);
		dest.writeString(img);
		dest.writeInt(hasfocus);
		dest.writeInt(view);
		dest.writeString(img2);
		dest.writeString(adUrl);
		dest.writeString(adUrl2);
		dest.writeInt(proj);
	}
}
