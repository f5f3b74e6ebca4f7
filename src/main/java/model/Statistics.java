/*
 * ForumManager fills this reflectively, using each public field's name as the JSON key.
 */
package model;

// A forum module's counts; one that the server did not give is null.
public class Statistics {
	public Long totalThreads;
	public Long totalPosts;
	public Long totalMembers;
	public Long activeMembers;
	public Long totalOnline;
	public Long guestOnline;
}
