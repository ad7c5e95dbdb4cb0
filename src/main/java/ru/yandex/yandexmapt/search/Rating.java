/*
 * Holds a vote count, a score and an average. It decodes from an Android Parcel or from a
 * NativeParcel, both in the order votes, score, average. Both constructors normalize, so a rating
 * with zero votes or a zero average reports both as zero.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

public class Rating implements Parcelable {

	public static final NativeCreator<Rating> DECODER = new NativeCreator<Rating>() {
		@Override
		public Rating createFromNativeParcel(NativeParcel par) {
			return new Rating(par);
		}
	};
	
	public static final Creator<Rating> CREATOR = new Creator<Rating>() {

		@Override
		public Rating createFromParcel(Parcel source) {
			return new Rating(source);
		}

		@Override
		public Rating[] newArray(int size) {
			return new Rating[size];
		}
	};
	
	private int votes;
	private int score;
	private float average;
	
	@Override
	public int describeContents() {
		return 0;
	}

	private Rating(NativeParcel source) {
		votes = source.readInt();
		score = source.readInt();
		average = source.readFloat();
		normalize();
	}
	
	private Rating(Parcel source) {
		votes = source.readInt();
		score = source.readInt();
		average = source.readFloat();
		normalize();
	}
	
	// A rating without votes or without an average counts as empty
	private void normalize() {
		// Example: 12 votes with average 0 become 0 votes and average 0, and likewise 0 votes with
		// average 4.5 become average 0. The score is never changed.
		if (average == 0 || votes == 0){
			average = 0;
			votes = 0;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order the constructors read, so a round trip through a Parcel keeps all three
		// values.
		dest.writeInt(votes);
		dest.writeInt(score);
		dest.writeFloat(average);		
	}

	public int getVotes() {
		return votes;
	}
	
	public int getScore() {
		return score;
	}
	
	public float getAverage() {
		return average;
	}
}
