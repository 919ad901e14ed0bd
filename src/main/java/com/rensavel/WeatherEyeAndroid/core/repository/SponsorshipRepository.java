/*
 * Keeps sponsorship entries for locations in one SponsorshipRepositoryModels container stored
 * through an AppDataRepository, matching entries by search code without regard to case. Each
 * lookup, add or remove loads the container through getOrCreateSponsorshipData, edits its list in
 * memory and writes the whole container back with addData. getAllSponsorshipData is the only read
 * that does not seed an empty container first.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModels;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipRepository implements ISponsorshipRepository {

    private final AppDataRepository<SponsorshipRepositoryModels> repository;

    public SponsorshipRepository(Context context) {
        repository = new AppDataRepository<SponsorshipRepositoryModels>(context, SponsorshipRepositoryModels.class);
    }

    @Override
    public SponsorshipRepositoryModels getAllSponsorshipData() {
        return repository.getData();
    }

    @Override
    public SponsorshipRepositoryModel getSponsorshipData(String searchCode) {

        // Null or empty codes return null before the store is touched. Otherwise the first entry
        // whose code matches ignoring case is returned, or null when none matches.
        SponsorshipRepositoryModel sponsorshipRepositoryResult = null;
        if (searchCode == null || searchCode.length() <= 0) {
            return null;
        }

        // This read can also write, because an empty container is stored when none exists.
        SponsorshipRepositoryModels sponsorshipRepositoryModels = getOrCreateSponsorshipData();

        // A stored container whose list is null is treated as empty.
        List<SponsorshipRepositoryModel> sponsorshipRepositoryList = (sponsorshipRepositoryModels != null ? sponsorshipRepositoryModels.getSponsorshipRepositoryModels() : null);
        int sponsorshipCount = (sponsorshipRepositoryList != null ? sponsorshipRepositoryList.size() : 0);
        for (int i = 0; i < sponsorshipCount; i++) {
            SponsorshipRepositoryModel currentSponsorshipRepositoryModel = sponsorshipRepositoryList.get(i);
            if (currentSponsorshipRepositoryModel.getSearchCode().equalsIgnoreCase(searchCode)) {
                sponsorshipRepositoryResult = currentSponsorshipRepositoryModel;
                break;
            }
        }
        return sponsorshipRepositoryResult;
    }

    @Override
    public void addSponsorshipData(SponsorshipRepositoryModel sponsorshipRepositoryModel) {
        if (sponsorshipRepositoryModel == null)
			return;

        SponsorshipRepositoryModels sponsorshipRepositoryModels = getOrCreateSponsorshipData();
        List<SponsorshipRepositoryModel> sponsorshipRepositoryList = (sponsorshipRepositoryModels != null ? sponsorshipRepositoryModels.getSponsorshipRepositoryModels() : null);

        int sponsorshipCount = (sponsorshipRepositoryList != null ? sponsorshipRepositoryList.size() : 0);
        for (int i = 0; i < sponsorshipCount; i++) {
            SponsorshipRepositoryModel currentSponsorshipRepositoryModel = sponsorshipRepositoryList.get(i);
            // An entry with the same code is removed first, so adds made here keep at most one
            // entry per code. The replacement is appended at the end rather than kept in the old
            // position.
            if (currentSponsorshipRepositoryModel.getSearchCode().equalsIgnoreCase(sponsorshipRepositoryModel.getSearchCode())) {
                sponsorshipRepositoryList.remove(currentSponsorshipRepositoryModel);
                break;
            }
        }

        // getOrCreateSponsorshipData seeds a list when nothing is stored, so this list is normally
        // non-null.
        sponsorshipRepositoryList.add(sponsorshipRepositoryModel);

        // The whole container is written back, not just the changed entry.
        repository.addData(sponsorshipRepositoryModels);
    }

    @Override
    public void removeSponsorshipData(String searchCode) {
        if (searchCode == null || searchCode.length() <= 0)
            return;

        boolean dataFound = false;

        SponsorshipRepositoryModels sponsorshipRepositoryModels = getOrCreateSponsorshipData();
        List<SponsorshipRepositoryModel> sponsorshipRepositoryList = (sponsorshipRepositoryModels != null ? sponsorshipRepositoryModels.getSponsorshipRepositoryModels() : null);

        int sponsorshipCount = (sponsorshipRepositoryList != null ? sponsorshipRepositoryList.size() : 0);
        for (int i = 0; i < sponsorshipCount; i++) {
            SponsorshipRepositoryModel currentSponsorshipRepositoryModel = sponsorshipRepositoryList.get(i);
            if (currentSponsorshipRepositoryModel.getSearchCode().equalsIgnoreCase(searchCode)) {
                // Only the first matching entry is removed.
                sponsorshipRepositoryList.remove(currentSponsorshipRepositoryModel);
                dataFound = true;
                break;
            }
        }

        //avoid unnecessary updating
        if (dataFound) {
            repository.addData(sponsorshipRepositoryModels);
        }
    }


    private SponsorshipRepositoryModels getOrCreateSponsorshipData() {
        // When nothing is stored, an empty container with a new list is saved before it is
        // returned, so later adds have a list to append to.
        SponsorshipRepositoryModels sponsorshipRepositoryModels = repository.getData();
        if (sponsorshipRepositoryModels == null) {
            sponsorshipRepositoryModels = new SponsorshipRepositoryModels();
            List<SponsorshipRepositoryModel> sponsorshipRepositoryList = new ArrayList<SponsorshipRepositoryModel>();
            sponsorshipRepositoryModels.setSponsorshipRepositoryModels(sponsorshipRepositoryList);
            repository.addData(sponsorshipRepositoryModels);
        }

        return sponsorshipRepositoryModels;
    }

}
