/*
 * Holds one economic calendar event, built from a JSON object with short keys or from a news item
 * whose content is such JSON. Parsing fills the fields in place: timestamps come in as seconds and
 * are stored as milliseconds, and isoCode comes from the currency. Equality and hashing use
 * headline, country, currency, importance and timestamp. The natural order and three comparators
 * sort by news time, by effective release time or by timestamp.
 */
package com.veldefen.calendar;

import android.util.Log;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NewsItem2;

public class Event implements Comparable<Event>, Serializable {
	
	public static final long serialVersionUID = 1L;
	public String headline = "";
	public Importance importance = Importance.UNDEFINED;
	public String country = "";
	public String currency = "";
	/**
	 * NaN marks a figure that is absent; populateFromJson also uses NaN when a key is missing.
	 */
	public double previous = Double.NaN;
	public double actual = Double.NaN;
	public double consensus = Double.NaN;
	public String symbol = "";
	public String parent = "";
	public String recurrenceType = "";
	/**
	 * -1 is the "not set" value for this and the other numeric sentinels below.
	 */
	public int recurrencePeriod = -1;
	/* milliseconds */
	public long timestamp = -1;
	/* milliseconds; falls back to timestamp when not set */
	public long realTime = -1;
	public String storyId = "";
	public long newsTimestamp = -1;
	public String isoCode = "";
	/**
	 * Nothing in this class reads or writes this flag.
	 */
	public boolean isLoadMore = false;

	/**
	 * Newest news first: the returned signs are the reverse of compareTo.
	 */
	public static Comparator<Event> comparatorByNewsTimestampDesc()
    {
        return new Comparator<Event>()
        {
            @Override
            public int compare(Event o1, Event o2)
            {
                long l1 = o1.newsTimestamp;
                long l2 = o2.newsTimestamp;
                if (l1 < l2) {
                    return 1;
                } else if (l1 > l2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Ascending by effective time: realTime, or timestamp when realTime is -1. For example,
     * realTime -1 and timestamp 5000 give the key 5000, which sorts before an event with realTime
     * 7000.
     */
    public static Comparator<Event> comparatorByRealTime()
    {
        return new Comparator<Event>()
        {
            @Override
            public int compare(Event o1, Event o2)
            {
                long l1 = o1.realTime;

                if (l1 == -1) {
                    l1 = o1.timestamp;
                }

                long l2 = o2.realTime;

                if (l2 == -1) {
                    l2 = o2.timestamp;
                }

                if (l1 < l2) {
                    return -1;
                } else if (l1 > l2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Descending by timestamp; realTime is ignored here.
     */
    public static Comparator<Event> comparatorByTimestampDesc()
    {
        return new Comparator<Event>()
        {
            @Override
            public int compare(Event o1, Event o2)
            {
                long l1 = o1.timestamp;
                long l2 = o2.timestamp;

                if (l1 < l2) {
                    return 1;
                } else if (l1 > l2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
    }
	
	/**
	 * Ascending by newsTimestamp only. Two events with the same newsTimestamp compare as 0
	 * whatever equals says.
	 */
	@Override
	public int compareTo(Event another)
	{
		long l1 = newsTimestamp;
		long l2 = another.newsTimestamp;
		if (l1 < l2) {
			return -1;
		} else if (l1 > l2) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean equals(Object o)
	{
		boolean equals = false;
		
		if (this == o) {
			equals = true;
		} else if (o == null) {
			equals = false;
		} else if (!(o instanceof Event)) {
			equals = false;
		} else {
			Event e = (Event) o;
			
			// Uses the same five fields that hashCode combines, so equal events hash alike.
			equals = headline.equals(e.headline) && country.equals(e.country) && currency.equals(e.currency) && importance.equals(e.importance) && timestamp == e.timestamp;
		}
		
		return equals;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + country.hashCode();
		result = prime * result + currency.hashCode();
		result = prime * result + headline.hashCode();
		result = prime * result + importance.hashCode();
		// Folds the 64-bit timestamp into an int by XOR of its high and low halves, the same way
		// Long.hashCode does.
		result = prime * result + (int)(timestamp ^ (timestamp >>> 32));
	
		return result;
	}

	public void populateFromJson(JSONObject data)
	{		
		this.headline 			= data.optString ("f1", "");
		this.importance 		= Importance.fromCode(data.optString ("f3", ""));
		this.country 			= data.optString ("f4", "");
		this.currency 			= data.optString ("f5", "");
		this.previous 			= data.optDouble ("f6", Double.NaN);
		this.actual 			= data.optDouble ("f7", Double.NaN);
		this.consensus 			= data.optDouble ("f8", Double.NaN);
		this.symbol 			= data.optString ("f9", "");
		this.parent 			= data.optString ("f10", "");
		// Read as int seconds and widened to long before the multiply below, so the *1000 is done
		// in long arithmetic.
		this.timestamp  		= data.optInt ("f12", -1);
		this.realTime 			= data.optInt ("f13", -1);
		this.recurrenceType 	= data.optString ("f14", "");
		this.recurrencePeriod 	= data.optInt ("f15", -1);
		
		/* seconds to milliseconds */
		if (this.timestamp != -1) {
			this.timestamp *= 1000;
		}
		
		if (this.realTime != -1) {
			this.realTime *= 1000;
		}

		// With fewer than two characters there is no prefix to take, so isoCode keeps "" and only
		// a debug line is logged.
		if (currency.isEmpty() || currency.length() <= 1) {
			Log.d(Event.class.getName(), headline + "----------------------------------------------------------------------------");
		} else {
			// First two letters of the currency in lower case, e.g. "USD" gives "us".
			isoCode = currency.substring(0, 2).toLowerCase(Locale.ROOT);
		}
	}
	
	public Event()
	{
		
	}
	
	public Event(JSONObject data)
	{
		this();
		populateFromJson(data);
	}
	
	public Event(NewsItem2 ni) throws JSONException
	{
		// Throws JSONException when the news content is not a valid JSON object. storyId and
		// newsTimestamp are set only after the JSON fields are parsed.
		this(new JSONObject(ni.getContent()));
		this.storyId = ni.getStoryId();
		this.newsTimestamp = ni.getTimestamp();
	}
}
