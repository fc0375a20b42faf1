/*
 * Shows each tree node as a tri-state check box and keeps check states consistent across the tree.
 * A change from a check box or from toggleItem sets the node's state, recomputes each ancestor
 * from its children's states, pushes the new state to all descendants, and then refreshes the tree
 * state manager. Each check box carries its node's TabEntry as its tag, which the shared listener
 * reads to find the item.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veldefen.ui.views.CheckBoxTriState;
import com.veldefen.ui.views.State;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.Iterator;
import java.util.List;

public class TriStateTreeAdapter extends TreeAdapter2<TreeItem2> {
   public CheckBoxTriState.OnStateChangedListener stateListener=new CheckBoxTriState.OnStateChangedListener() {
      @Override
      public void onStateChanged(CheckBoxTriState checkBox,State newState) {
         // The tag set in createNodeView or bindNodeView gives the row's entry, and getId returns
         // its item.
         TabEntry<TreeItem2> pp=(TabEntry<TreeItem2>)checkBox.getTag();
         pp.getId().setState(newState);
         updateParentStates(pp.getId());
         propagateStateDown(pp,newState);
         TriStateTreeAdapter.this.treeStateManager.refresh();
      }
   };

   public TriStateTreeAdapter(Activity activity,TreeStateManager<TreeItem2> stateManager,TreeItem2 treeStateManager2,ParentLinker<TreeItem2> rootNode) {
      super(activity,stateManager,4,treeStateManager2,rootNode);
   }

   public void update(TreeItem2 item) {
      super.updateItem(item);
   }

   @Override
   public View createNodeView(TabEntry<TreeItem2> pp) {
      final CheckBoxTriState cb=TreeAdapter2.createCheckBox(getContext());
      cb.setTag(pp);
      cb.setListener(stateListener);
      cb.setState(pp.getId().getState());
      return(cb);
   }

   @Override
   public void bindNodeView(View view,TabEntry<TreeItem2> pp) {
      // Tagging again lets a reused view act on the node it now shows.
      view.setTag(pp);
      CheckBoxTriState cb=(CheckBoxTriState)view;
      cb.setState(pp.getId().getState());
   }

   /**
    * Recursively sets every descendant to the given state, depth first through the state manager's
    * child lists.
    */
   public void propagateStateDown(TabEntry<TreeItem2> parent,State newState) {
      if(parent.hasChildren()) {
         TreeItem2 par=parent.getId();
         List children=treeStateManager.getChildren(par);
         Iterator iter=children.iterator();
         while(iter.hasNext()) {
            TreeItem2 child=(TreeItem2)iter.next();
            child.setState(newState);
            TabEntry<TreeItem2> cPp=treeStateManager.getNodeInfo(child);
            propagateStateDown(cPp,newState);
         }
      }
   }

   /**
    * Walks up from the changed item. Each parent becomes the child's state if all of its siblings
    * match, otherwise PARTIAL_CHECKED; e.g. CHECKED among siblings CHECKED and UNCHECKED gives
    * PARTIAL_CHECKED, and the parent is then judged against its own siblings.
    */
   public void updateParentStates(TreeItem2 child) {
      TreeItem2 parent=treeStateManager.getParent(child);
      while(parent != null) {
    	  State newState = child.getState();
         State tmpState=newState;
         TreeItem2 nextCh=treeStateManager.getNextSibling(child);
         TreeItem2 prevCh=treeStateManager.getPreviousSibling(child);
         while(nextCh != null) {
        	 tmpState = nextCh.getState();
            nextCh=treeStateManager.getNextSibling(nextCh);
            // One differing sibling is enough, so the scan stops there.
            if(tmpState != newState) {
               newState=State.PARTIAL_CHECKED;
               break;
            }
         }
         while(prevCh != null) {
            tmpState=prevCh.getState();
            prevCh=treeStateManager.getPreviousSibling(prevCh);
            if(tmpState != newState) {
               newState=State.PARTIAL_CHECKED;
               break;
            }
         }
         parent.setState(newState);
         child=parent;
         parent=treeStateManager.getParent(child);
      }
   }

   /**
    * A click on a row: a checked item becomes unchecked, any other checked, and the change goes
    * down to the descendants and up to the ancestors as a click on its check box does.
    */
   public void toggleItem(TreeItem2 item) {
      State newState=item.getState() == State.CHECKED ? State.UNCHECKED : State.CHECKED;
      item.setState(newState);
      updateParentStates(item);
      propagateStateDown(treeStateManager.getNodeInfo(item),newState);
      treeStateManager.refresh();
   }
}
