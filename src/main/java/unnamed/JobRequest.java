/*
 * Plain data holder for a scheduled job (tag, service, priority, a trigger byte and a start and
 * end window), filled by JobRequestBuilder. Setters on the builder record values, and build copies
 * them into a fresh JobRequest through the static setters. Fields left unset keep Java defaults, 0
 * or null, and build can be called again to get another independent copy.
 */
package unnamed;

public class JobRequest
{
	public long windowStart;
	public byte trigger;
	public String service;
	public String tag;
	public int priority;
	public long windowEnd;

	public JobRequest()
	{
	}
	
	/**
	 * The static setters write the field and return the value written, so a caller can assign and
	 * use the value in one expression.
	 */
	public static long setWindowStart(JobRequest jobRequest, long windowStart)
	{
		jobRequest.windowStart = windowStart;
		return windowStart;
	}
	
	public static byte setTrigger(JobRequest jobRequest, byte trigger)
	{
		jobRequest.trigger = trigger;
		return trigger;
	}
	
	public static String setTag(JobRequest jobRequest, String tag)
	{
		jobRequest.tag = tag;
		return tag;
	}

	public static int setPriority(JobRequest jobRequest, int priority)
	{
		jobRequest.priority = priority;
		return priority;
	}


	public static long setWindowEnd(JobRequest jobRequest, long windowEnd)
	{
		jobRequest.windowEnd = windowEnd;
		return windowEnd;
	}
	
	public static String setService(JobRequest jobRequest, String service)
	{
		jobRequest.service = service;
		return service;
	}

	
	public int getPriority()
	{
		return this.priority;
	}

	public String getService()
	{
		return this.service;
	}

	public long getWindowEnd()
	{
		return this.windowEnd;
	}

	public byte getTrigger()
	{
		return this.trigger;
	}

	public long getWindowStart()
	{
		return this.windowStart;
	}

	public String getTag()
	{
		return this.tag;
	}

	/**
	 * Same as JobRequestBuilder.create(): a builder with every field at its default.
	 */
	public static JobRequestBuilder builder()
	{
		return JobRequest.JobRequestBuilder.create();
	}


	public static final class JobRequestBuilder
	{
		public long windowStart;
		public byte trigger;
		public String service;
		public String tag;
		public int priority;
		public long windowEnd;

		public JobRequestBuilder()
		{
			super();
		}

		public static JobRequest.JobRequestBuilder create()
		{
			return new JobRequest.JobRequestBuilder();
		}

		public JobRequest.JobRequestBuilder setTag(String tag)
		{
			this.tag = tag;
			return this;
		}

		public JobRequest.JobRequestBuilder setPriority(int priority)
		{
			this.priority = priority;
			return this;
		}

		public JobRequest.JobRequestBuilder setService(String service)
		{
			this.service = service;
			return this;
		}

		public JobRequest.JobRequestBuilder setWindowEnd(long windowEnd)
		{
			this.windowEnd = windowEnd;
			return this;
		}

		public JobRequest.JobRequestBuilder setWindowStart(long windowStart)
		{
			this.windowStart = windowStart;
			return this;
		}

		public JobRequest.JobRequestBuilder setTrigger(byte trigger)
		{
			this.trigger = trigger;
			return this;
		}

		/**
		 * Copies every builder field; for example builder().setTag("a").setPriority(2).build()
		 * gives tag "a", priority 2, windowStart and windowEnd 0 and service null. The builder is
		 * not reset, so later setters affect only later builds.
		 */
		public JobRequest build()
		{
			JobRequest jobRequest = new JobRequest();
			JobRequest.setWindowStart(jobRequest, this.windowStart);
			JobRequest.setTag(jobRequest, this.tag);
			JobRequest.setPriority(jobRequest, this.priority);
			JobRequest.setWindowEnd(jobRequest, this.windowEnd);
			JobRequest.setService(jobRequest, this.service);
			JobRequest.setTrigger(jobRequest, this.trigger);
			return jobRequest;
		}
	}
}
