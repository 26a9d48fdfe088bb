/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package android.note;

public class SearchCourse {

}
