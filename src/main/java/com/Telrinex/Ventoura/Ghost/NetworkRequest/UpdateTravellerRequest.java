/*
 * Saves a traveller's edited profile as one RoboSpice request by splitting the work into four
 * AsyncTasks started together: common profile fields, batch deletion of removed gallery images,
 * the portal image in slot 0, and the other images in slots 1 to 4. Each task reports back through
 * onPostExecute. A success adds one to the shared completedTasks counter under a lock on the
 * request, and a failure sets it to -1. loadDataFromNetwork keeps polling that counter. It returns
 * true once the counter reaches 4, or false once it goes negative, which a one-minute Timer forces
 * if the four successes have not all arrived.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;
import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.UI.Activity.GalleryImage;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateTravellerRequest extends SpiceRequest<Boolean> {

    JSONTravellerProfile profile;
    /**
     * Portal gallery id from before editing; HandlePortalImageTask compares slot 0 against it to
     * decide whether the server's portal must be switched.
     */
    long portalGalleryId;
    /**
     * An empty list counts as success without any server call.
     */
    List<Long> deletedGalleryIds;
    /**
     * Slot 0 is the portal image and slots 1 to 4 the others, so the array needs at least five
     * entries; a galleryId of -1 marks an image not yet on the server.
     */
    GalleryImage[] images;
    Context context;
    /**
     * Counts subtasks that reported success; -1 means one failed or the timeout fired, which ends
     * the wait in loadDataFromNetwork. A later success leaves it at -1.
     */
    volatile int completedTasks = 0;

    public UpdateTravellerRequest(Context ctx,JSONTravellerProfile profile,
                                  long portalGalleryId,List<Long> deletedGalleryIds,
                                  GalleryImage[] galleries){
        super(Boolean.class);
        this.profile = profile;
        this.context = ctx;
        this.portalGalleryId = portalGalleryId;
        this.deletedGalleryIds = deletedGalleryIds;
        this.images = galleries;
    }

    @Override
    public Boolean loadDataFromNetwork() {
        // start some subtasks:
        UpdateCommonFieldTask updateCommonFieldTask = new UpdateCommonFieldTask();
        DeleteImageTask deleteImageTask = new DeleteImageTask();
        HandlePortalImageTask handlePortalImageTask = new HandlePortalImageTask();
        HandleNormalImageTask handleNormalImageTask = new HandleNormalImageTask();

        // Results do not come back through execute; each task only counts once its onPostExecute
        // changes completedTasks.
        updateCommonFieldTask.execute();
        deleteImageTask.execute();
        handlePortalImageTask.execute();
        handleNormalImageTask.execute();

        // give up after one minute
        Timer timer = new Timer();
        // 60000 ms is the one-minute limit; the timer is cancelled only on the success path below.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Forces the wait loop to exit with false, even if some subtasks never report
                // back. Locked as the subtasks' increments are, so neither write is lost.
                synchronized (UpdateTravellerRequest.this) { completedTasks = -1; }
            }
        },60000);
        // wait until all four subtasks succeeded, one failed or the timer fired
        while (completedTasks >= 0){
            // Exactly 4 means every subtask succeeded once; for example three successes followed
            // by one failure leave the counter at -1, and the loop exits with false.
            if (completedTasks == 4){
                timer.cancel();
                return true;
            }
        }
        return false;
    }

    class UpdateCommonFieldTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // The service's Boolean is what onPostExecute checks to either count this task or fail
            // the whole request.
            return ServiceProvider.getTravellerService(context).updateTravellerProfile(profile);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean)
                synchronized (UpdateTravellerRequest.this) { if (completedTasks >= 0) completedTasks ++; }
            else
                completedTasks = -1;
        }
    }

    class DeleteImageTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // The batch delete is only sent when at least one image was removed.
            if (deletedGalleryIds.size() > 0){
                boolean result = ServiceProvider.getTravellerGalleryService(context).
                        deleteBatchTravellerGallery(profile.getId(),deletedGalleryIds);
                if (result)
                    return true;
                else
                    return false;
            }else{
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean)
                synchronized (UpdateTravellerRequest.this) { if (completedTasks >= 0) completedTasks ++; }
            else
                completedTasks = -1;
        }
    }

    class HandlePortalImageTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // A galleryId of -1 with content present means a newly picked portal image, which is
            // uploaded with the portal flag set and the image path as its content.
            if (images[0].getGalleryId() == -1 && images[0].getImageContent() != null){
                ImageProfile profile = new ImageProfile();
                // The outer class must be named here because the local ImageProfile called profile
                // hides the traveller profile field.
                profile.setUserId(UpdateTravellerRequest.this.profile.getId());
                profile.setPortal(true);
                profile.setImageContent(images[0].getImagePath());
                long imageId = ServiceProvider.getTravellerGalleryService(context)
                        .uploadSingleTravellerGallery(profile);
                // The upload's id of -1 is what this task treats as failure.
                if (imageId == -1){
                    return false;
                }else
                    return true;

            }else if (images[0].getGalleryId() != portalGalleryId){
                boolean result = ServiceProvider.getTravellerGalleryService(context).
                        setTravellerPortalImage(profile.getId(),images[0].getGalleryId());
                if (result)
                    return true;
                else
                    return false;
            }else
                return true;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean)
                synchronized (UpdateTravellerRequest.this) { if (completedTasks >= 0) completedTasks ++; }
            else
                completedTasks = -1;
        }
    }

    class HandleNormalImageTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // Slots already on the server are skipped. The first failed upload returns false at
            // once, so later slots are not uploaded.
            for (int i = 1; i < 5;i++){
                if (images[i].getGalleryId() == -1 && images[i].getImageContent() != null){
                    ImageProfile profile = new ImageProfile();
                    profile.setUserId(UpdateTravellerRequest.this.profile.getId());
                    profile.setPortal(false);
                    profile.setImageContent(images[i].getImagePath());
                    long imageId = ServiceProvider.getTravellerGalleryService(context)
                            .uploadSingleTravellerGallery(profile);
                    if (imageId == -1){
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean)
                synchronized (UpdateTravellerRequest.this) { if (completedTasks >= 0) completedTasks ++; }
            else
                completedTasks = -1;
        }
    }
}
