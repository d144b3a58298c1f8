/*
 * Holds one captured view from a view tree: id, text, on-screen rectangle, scroll offsets, token,
 * extra string and the class names from its own class up to, but not including, android.view.View.
 * Children sit in a list, and the parent is a plain reference that is never written to a parcel.
 * writeToParcel flattens a node and its whole subtree in pre-order, and NodeCreator.readNode
 * rebuilds it in that same order, so the two must change together.
 */
package vivo.contentcatcher;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Node implements Parcelable {
    private static final String TAG = Node.class.getSimpleName();

    public String viewId;

    public String text;

    public Rect rect;

    public int scrollX;

    public int scrollY;

    public int token;

    public String extra;

    private List<Node> mChild;

    private transient Node mParent;

    /**
     * Filled at write time from mClass when still empty. After reading from a parcel it may be
     * null, which getClassPath hides.
     */
    public List<String> classPath = new ArrayList<String>();

    private transient Class mClass;

    private static final String VIEW = View.class.getName();

    /**
     * Walks superclasses and stops before View. For a Button whose chain is Button, TextView,
     * View, this adds the Button and TextView names. A class outside the View hierarchy is walked
     * up to java.lang.Object, and a null mClass adds nothing.
     */
    private void convertClassToPath() {
        Class tmpClass = mClass;
        while (tmpClass != null) {
            String clzName = tmpClass.getName();
            if (VIEW.equals(clzName)) {
                break;
            } else {
                classPath.add(clzName);
            }
            tmpClass = tmpClass.getSuperclass();
        }
    }

    public void setClass(Class clz) {
        mClass = clz;
    }

    public List<String> getClassPath() {
        if (classPath == null) {
            return new ArrayList<String>();
        }
        return classPath;
    }

    /**
     * Builds the same chain into a fresh list and leaves the field untouched.
     */
    public List<String> convertClassPath() {
        ArrayList<String> classPath = new ArrayList<String>();
        Class tmpClass = mClass;
        while (tmpClass != null) {
            String className = tmpClass.getName();
            if (VIEW.equals(className)) {
                break;
            } else {
                classPath.add(className);
                tmpClass = tmpClass.getSuperclass();
            }
        }
        
        return classPath;
    }

    /**
     * Copies the coordinates so later changes to the caller's Rect do not reach this node.
     */
    public void setRect(Rect rect) {
        this.rect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setParent(Node node) {
        mParent = node;
    }

    public Node getParent() {
        return mParent;
    }

    /**
     * An index at or above the child count returns a new empty Node rather than null.
     */
    public Node getChildAt(int index) {
        if (mChild != null && index < mChild.size()) {
            return mChild.get(index);
        }
        return new Node();
    }

    public void setChildViewInList(Node node) {
        if (mChild == null) {
            mChild = new ArrayList<Node>();
        }
        mChild.add(node);
    }

    public int getChildCount() {
        if (mChild != null) {
            return mChild.size();
        }
        return 0;
    }

    public Node() {
        mChild = new ArrayList<Node>();
    }

    static class NodeCreator implements Parcelable.Creator {
        public Object createFromParcel(Parcel parcel) {
            return readNode(parcel);
        }

        public Object[] newArray(int size) {
            return newNodeArray(size);
        }

        /**
         * Reads this node's fields, then the child count, then each child recursively, mirroring
         * writeChild. Parent links are not restored.
         */
        public Node readNode(Parcel parcel) {

            Node node = new Node(parcel);
            int size = parcel.readInt();
            for (int i = 0; i < size; i++) {
                node.setChildViewInList(Node.CREATOR.createFromParcel(parcel));
            }

            return node;
        }

        public Node[] newNodeArray(int size) {
            return new Node[size];
        }
    }

    /**
     * Reads only this node's own fields, in the order writeToParcel wrote them. Children follow in
     * the parcel and are consumed by readNode.
     */
    public Node(Parcel parcel) {

        rect = new Rect();
        rect.left = parcel.readInt();
        rect.top = parcel.readInt();
        rect.right = parcel.readInt();
        rect.bottom = parcel.readInt();
        scrollX = parcel.readInt();
        scrollY = parcel.readInt();
        // unused value, always written as 0
        parcel.readInt();
        viewId = parcel.readString();
        // unused value, always written as 0
        parcel.readInt();
        token = parcel.readInt();
        text = parcel.readString();
        extra = parcel.readString();
        classPath = parcel.createStringArrayList();
    }

    public static final Creator<Node> CREATOR = new NodeCreator();

    public int describeContents() {
        return 0;
    }

    /**
     * rect must be set first, because its fields are read without a null check, and the no-arg
     * constructor leaves it unset.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(rect.left);
        parcel.writeInt(rect.top);
        parcel.writeInt(rect.right);
        parcel.writeInt(rect.bottom);
        parcel.writeInt(scrollX);
        parcel.writeInt(scrollY);
        parcel.writeInt(0);
        parcel.writeString(viewId);
        parcel.writeInt(0);
        parcel.writeInt(token);
        parcel.writeString(text);
        parcel.writeString(extra);
        writeClassPath(parcel, flags);
        writeChild(parcel, flags);
    }

    public void writeClassPath(Parcel parcel, int flags) {
        // Only an empty, non-null list is filled, so a path that was read or already computed is
        // written unchanged.
        if (classPath != null && classPath.isEmpty()) {
            convertClassToPath();
        }
        parcel.writeStringList(classPath);
    }

    public void writeChild(Parcel parcel, int flags) {
        parcel.writeInt(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            Node node = this.getChildAt(i);
            node.writeToParcel(parcel, flags);
        }
    }

    /**
     * Returns a copy, or an all-zero Rect when none is set.
     */
    public Rect getViewRect() {
        Rect tmpRect = new Rect();
        if (rect != null) {
            tmpRect.left = rect.left;
            tmpRect.top = rect.top;
            tmpRect.right = rect.right;
            tmpRect.bottom = rect.bottom;
        }
        return tmpRect;
    }
}
