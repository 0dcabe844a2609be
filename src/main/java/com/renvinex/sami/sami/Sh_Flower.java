/*
 * Plain data holder for one row of the main table. DBAdapter fills it, and it travels between
 * components as a Parcelable. Accessors only store and return fields. toString yields just the
 * title, so anything rendering it that way shows the title alone.
 */
package com.renvinex.sami.sami;

import android.os.Parcel;
import android.os.Parcelable;

public class Sh_Flower implements Parcelable {
	private  int id;
	private String title;
	private String content1;
	private String content2;
	/**
	 * Favorite flag kept as an int; DBAdapter treats 1 as a favorite.
	 */
	private int fav;
	private String subject;
	private String img_adrs;
	private String more;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public int getfav() {
		return fav;
	}

	public void setfav(int fav) {
		this.fav = fav;
	}
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}


	public String getImg_adrs() {
		return img_adrs;
	}

	public void setImg_adrs(String img_adrs) {
		this.img_adrs = img_adrs;
	}

	@Override
	public String toString() {
		// Returns null when no title has been set.
		return title;
	}
	public Sh_Flower() {
	}

	//=============================Parcelable===================
	public Sh_Flower(Parcel in) {
		id = in.readInt();
		title = in.readString();
		content1 = in.readString();
		content2 = in.readString();
		subject = in.readString();
		img_adrs = in.readString();
		fav = in.readInt();
		more = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(content1);
		dest.writeString(content2);
		dest.writeString(subject);
		dest.writeString(img_adrs);
		dest.writeInt(fav);
		dest.writeString(more);
	}
	/**
	 * Required by the Parcelable contract; unparcelling uses it to rebuild single instances and
	 * arrays.
	 */
	public static final Parcelable.Creator<Sh_Flower> CREATOR = new Parcelable.Creator<Sh_Flower>()
	{
		public Sh_Flower createFromParcel(Parcel source)
		{
			return new Sh_Flower(source);
		}
		public Sh_Flower[] newArray(int size)
		{
			return new Sh_Flower[size];
		}
	};
}
