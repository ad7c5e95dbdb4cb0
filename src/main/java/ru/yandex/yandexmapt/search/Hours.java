package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/**
 * Working hours of an organization: a state (0 open now, 1 closed now) and, per group of
 * weekdays, the time intervals of that group.
 */
public class Hours implements Parcelable {

	public static final NativeCreator<Hours> READER = new NativeCreator<Hours>() {
		@Override
		public Hours createFromNativeParcel(NativeParcel source) {
			return new Hours(source);
		}
	};

	private final int dayMask;
	private final List<Availability> availabilities;

	/**
	 * Native order is the state, then an int count and that many availabilities.
	 */
	private Hours(NativeParcel source) {
		// The first int is the open/closed state described on getDayMask().
		dayMask = source.readInt();
		int count = source.readInt();
		// A count of 0 gives an empty list.
		availabilities = new ArrayList<Availability>(count);
		for (int i = 0; i < count; i++) {
			availabilities.add(new Availability(source));
		}
	}

	private Hours(Parcel source) {
		dayMask = source.readInt();
		int count = source.readInt();
		availabilities = new ArrayList<Availability>(count);
		for (int i = 0; i < count; i++) {
			availabilities.add(new Availability(source));
		}
	}

	/**
	 * 0 when the organization is open now, 1 when it is closed now.
	 */
	public int getDayMask() {
		return dayMask;
	}

	public List<Availability> getAvailabilities() {
		return availabilities;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the read order of the Parcel constructor: state, count, availabilities.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dayMask);
		dest.writeInt(availabilities.size());
		for (Availability a : availabilities) {
			// Each availability writes its flags, its count, then three ints per interval, as both
			// constructors read them.
			a.writeToParcel(dest);
		}
	}

	public static final Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {
		@Override
		public Hours createFromParcel(Parcel source) {
			return new Hours(source);
		}

		@Override
		public Hours[] newArray(int size) {
			return new Hours[size];
		}
	};

	/**
	 * The intervals of a group of weekdays. Day flags: Monday = 1, Tuesday = 2, ... Sunday = 64,
	 * every day = 127.
	 */
	public static class Availability {
		/**
		 * Flags add up: Monday to Friday is 1 + 2 + 4 + 8 + 16 = 31.
		 */
		private final int flags;
		private final List<TimeInterval> intervals;

		/**
		 * Native order is the day flags, then an int count and that many intervals.
		 */
		Availability(NativeParcel source) {
			flags = source.readInt();
			int count = source.readInt();
			intervals = new ArrayList<TimeInterval>(count);
			for (int i = 0; i < count; i++) {
				// Three ints per interval: type, start seconds, end seconds. Arguments are read
				// left to right.
				intervals.add(new TimeInterval(source.readInt(), source.readInt(), source.readInt()));
			}
		}

		Availability(Parcel source) {
			flags = source.readInt();
			int count = source.readInt();
			intervals = new ArrayList<TimeInterval>(count);
			for (int i = 0; i < count; i++) {
				intervals.add(new TimeInterval(source.readInt(), source.readInt(), source.readInt()));
			}
		}

		public int getFlags() {
			return flags;
		}

		public List<TimeInterval> getIntervals() {
			return intervals;
		}

		void writeToParcel(Parcel dest) {
			dest.writeInt(flags);
			dest.writeInt(intervals.size());
			for (TimeInterval interval : intervals) {
				dest.writeInt(interval.type);
				// Converted back to seconds, so a Parcel round trip keeps the value exactly for
				// any non-negative input.
				dest.writeInt(secondsOfDay(interval.start));
				dest.writeInt(secondsOfDay(interval.end));
			}
		}
	}

	/**
	 * One interval of a day. Type 0 is a plain interval from start to end, 1 is around the
	 * clock, 2 is not shown. Start and end come as seconds from midnight; only their time of day
	 * is set.
	 */
	public static class TimeInterval {
		private final int type;
		private final Time start;
		private final Time end;

		TimeInterval(int type, int startSeconds, int endSeconds) {
			this.type = type;
			start = timeOfDay(startSeconds);
			end = timeOfDay(endSeconds);
		}

		public int getType() {
			return type;
		}

		public Time getStart() {
			return start;
		}

		public Time getEnd() {
			return end;
		}
	}

	private static Time timeOfDay(int seconds) {
		Time time = new Time();
		// 34200 seconds gives 9:30:00. 86400 gives hour 24, which secondsOfDay maps back to 86400.
		time.hour = seconds / 3600;
		time.minute = seconds / 60 % 60;
		time.second = seconds % 60;
		return time;
	}

	private static int secondsOfDay(Time time) {
		return time.hour * 3600 + time.minute * 60 + time.second;
	}
}
